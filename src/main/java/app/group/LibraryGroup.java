/*
 * Empty final class whose use is restricted to the library group.
 */
package app.group;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class LibraryGroup {}
