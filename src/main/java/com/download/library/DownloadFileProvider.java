/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.download.library;

import androidx.core.content.FileProvider;

public class DownloadFileProvider extends FileProvider {}
