package com.beldetia.common.annotations;

/**
 * Stand-in for the maker's marker annotation on public API types.
 */
public @interface PublicApi {
}
