/*
 * Enumerates two assignment choices, BY_MYSELF and AUTO_INCREMENT, with no fields or behaviour.
 */
package com.melrirex.dimension.dimension.base.util.enums;

public enum AssignType {

    BY_MYSELF, AUTO_INCREMENT
}
