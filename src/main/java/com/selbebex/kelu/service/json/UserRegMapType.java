/*
 * Captures HashMap<String, UserRegMap> as a runtime type for Gson deserialization.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.reflect.TypeToken;
import com.selbebex.kelu.bean.UserRegMap;

import java.util.HashMap;

final class UserRegMapType extends TypeToken<HashMap<String, UserRegMap>> {

}
