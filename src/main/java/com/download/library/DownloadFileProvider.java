package com.download.library;

import c.h.c.b_2;

/**
 * Declares no members; all behaviour comes from the superclass.
 */
public class DownloadFileProvider extends b_2 {}
