/*
 * Declares an empty final class with no fields or methods.
 */
package com.obtevex.network.api;

public final class ApiConfig {

}
