/*
 * Declares an empty type with no fields or methods.
 */
package com.tencent.shortvideoplayer.comments.entity;

public class FakeComment {
}
