/*
 * Subclasses a_2 without adding members; all its behaviour comes from a_2.
 */
package com.velsavel.photo.slideshow.with.music;

import d.b.a.q.a_2;

public class FutureStudioAppGlideModule extends a_2 {
}
