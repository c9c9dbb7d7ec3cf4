package com.briretec.cloud.sdk.list.item;

/**
 * User's web pages
 *
 */
public interface WebPage extends Item {
}
