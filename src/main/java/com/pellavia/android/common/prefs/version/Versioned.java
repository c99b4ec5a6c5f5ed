/*
 * JSON-serializable type that reports an integer version.
 */
package com.pellavia.android.common.prefs.version;

import com.pellavia.android.json.JsonSerializable;

public interface Versioned extends JsonSerializable {
  int getVersion();

}
