// Stand-in for SmartRefreshLayout 1.x's RefreshFooter: a View shown at the bottom while pulling up and loading.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
