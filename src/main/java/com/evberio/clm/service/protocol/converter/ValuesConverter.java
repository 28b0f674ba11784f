package com.evberio.clm.service.protocol.converter;

/**
 * Same as BaseCallConverter: values parsed into the type the subclass declares.
 */
public class ValuesConverter<T> extends BaseCallConverter<T> {
}
