package com.oblevex.justinmobile.obscured;

/**
 * Common base of the result objects.
 */
public abstract class ResultBase {
}
