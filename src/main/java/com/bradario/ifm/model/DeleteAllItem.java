/*
 * Declares an empty public class with no fields or methods, so it holds no data.
 */
package com.bradario.ifm.model;

public class DeleteAllItem {
}
