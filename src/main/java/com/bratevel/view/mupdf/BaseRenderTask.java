/*
 * Declares an abstract AsyncTask base with no members of its own.
 */
package com.bratevel.view.mupdf;

import android.os.AsyncTask;

public abstract class BaseRenderTask extends AsyncTask {
}
