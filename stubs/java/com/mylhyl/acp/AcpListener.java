// Stand-in for Acp's AcpListener: the result of a runtime permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();
    void onDenied(List<String> permissions);
}
