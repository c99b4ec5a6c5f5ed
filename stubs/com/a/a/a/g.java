// Stand-in for the obfuscated async HTTP client's raw-response handler (com.a.a.a.g), the type of
// ApiService.getRaw's handler; it takes the response as the base handler does.
package com.a.a.a;

public class g extends e {
}
