package com.evsanor.pressreader.android.display;

import app.issue.parse.Page2;

/** One page a render view shows. */
public interface PageDisplay {
    Page2 getMPage();
}
