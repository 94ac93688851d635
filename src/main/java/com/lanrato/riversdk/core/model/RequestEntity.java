package com.lanrato.riversdk.core.model;

import java.util.HashMap;

/**
 * The parameters of one request to the SDK's server.
 */
public class RequestEntity extends HashMap<String, String> {
}
