/*
 * Adds no fields or methods of its own; it is an empty subtype of BaseEntity.
 */
package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class MessageEntity extends BaseEntity {
}
