/*
 * Declares an empty final class with no constants or other members.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

public final class GlConstants {
}
