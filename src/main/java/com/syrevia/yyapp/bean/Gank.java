package com.syrevia.yyapp.bean;

/**
 * Answer of getGank; the app reads none of its fields.
 */
public class Gank {
}
