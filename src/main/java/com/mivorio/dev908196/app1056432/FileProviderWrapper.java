/*
 * Adds nothing to the support library FileProvider and behaves exactly like it.
 */
package com.mivorio.dev908196.app1056432;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
