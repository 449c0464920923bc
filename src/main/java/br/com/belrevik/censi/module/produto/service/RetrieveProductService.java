/*
 * Returns a new ArrayList holding three default-constructed Produto objects, without reading from
 * storage.
 */
package br.com.belrevik.censi.module.produto.service;

import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.Produto;

import java.util.ArrayList;
import java.util.Arrays;

public class RetrieveProductService  extends AbstractService {

	public RetrieveProductService() {
	}

	public ArrayList<Produto> retrieveAll() {

		Produto[] p = new Produto[3];

		p[0] = new Produto();
		p[1] = new Produto();
		p[2] = new Produto();

		// The list is copied into an ArrayList, so callers can add or remove entries.
		return new ArrayList<Produto>(Arrays.asList(p));
	}
}
