// Stand-in for the jwenfeng pull-to-refresh library's BaseRefreshListener
// (com.jwenfeng.library.pulltorefresh), written from the app's callers.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    /** A pull down was released far enough. */
    void refresh();

    /** A pull up at the end of the content was released far enough, while load-more is on. */
    void loadMore();
}
