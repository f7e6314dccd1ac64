/*
 * Lists the four relation cardinalities: many-to-many, one-to-many, many-to-one and one-to-one.
 */
package com.melrirex.dimension.dimension.base.util.enums;

public enum  Relation {

    ManyToMany,
    OneToMany,
    ManyToOne,
    OneToOne;
}
