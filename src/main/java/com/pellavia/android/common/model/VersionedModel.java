/*
 * Interface that ties model types to Versioned and adds no members of its own.
 */
package com.pellavia.android.common.model;

import com.pellavia.android.common.prefs.version.Versioned;

public interface VersionedModel extends Versioned {

}
