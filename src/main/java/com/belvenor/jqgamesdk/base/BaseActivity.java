package com.belvenor.jqgamesdk.base;

import android.app.Activity;

/**
 * Base of the SDK's own screens. JqApplication tracks every activity of the app, these included.
 */
public class BaseActivity extends Activity {
}
