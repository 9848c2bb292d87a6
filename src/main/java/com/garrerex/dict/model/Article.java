/*
 * Plain data holder for one article's fields and vote counts; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.garrerex.dict.model;

import androidx.annotation.Keep;

@Keep
public class Article {
    public int    id;
    public String title;
    public String url;
    public String time;
    public String author;
    public String collection;
    public int    support;
    public int    against;
    public boolean isNew;
}
