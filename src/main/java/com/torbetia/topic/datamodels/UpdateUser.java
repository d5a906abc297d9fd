/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.torbetia.topic.datamodels;

public class UpdateUser {
}
