/*
 * Base model that always reports itself valid and writes itself out through JsonUtils' alt Gson;
 * subclasses inherit both and may override isValid.
 */
package com.pellavia.android.common.model;

import com.pellavia.android.json.JsonSerializable;
import com.pellavia.android.json.JsonUtils;

public class ValidatableJsonModel implements JsonSerializable, Validatable{
  @Override
  public boolean isValid(){
	  return true;
  }
  @Override
  public String writeJson(){
	  return JsonUtils.toJsonSerializable(this);
  }
	 
}
