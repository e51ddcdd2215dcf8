// Stand-in for the Play services data-buffer base type (renamed SDK API); it has no members.
package com.google.android.gms.common.data;

public interface d {
}
