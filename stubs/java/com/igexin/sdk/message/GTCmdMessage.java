// Stand-in for the Getui SDK's GTCmdMessage: the result of a command such as binding an alias.
package com.igexin.sdk.message;

public class GTCmdMessage {
    public static final int BIND_ALIAS_RESULT = 1;

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
