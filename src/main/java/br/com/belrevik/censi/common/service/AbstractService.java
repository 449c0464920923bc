/*
 * Empty abstract base class; it declares no members for subclasses to inherit.
 */
package br.com.belrevik.censi.common.service;

public abstract class AbstractService {

}
