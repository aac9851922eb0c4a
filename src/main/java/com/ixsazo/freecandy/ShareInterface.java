/*
 * Declares a share action taking a title and a description; the nested Universal implementation
 * only writes both values to the trace log.
 */
package com.ixsazo.freecandy;

import com.ixsazo.freecandy.utils.debug.Log;

public interface ShareInterface {

    void share(String title, String description);

    class Universal implements ShareInterface {

        @Override
        public void share(String title, String description) {
            Log.trace("Title: ", title, "Text: ", description);
        }
    }
}
