package com.tencent.pe.core;

import java.util.ArrayList;

/**
 * The keys of a dictionary query.
 */
public class MediaArray extends ArrayList<String> {
}
