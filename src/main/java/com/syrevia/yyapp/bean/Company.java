package com.syrevia.yyapp.bean;

/**
 * A restaurant's company; the app reads none of its fields.
 */
public class Company {
}
