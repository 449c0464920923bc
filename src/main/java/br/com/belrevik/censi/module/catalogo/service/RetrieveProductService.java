/*
 * Supplies a fixed list of three default-constructed Produto objects.
 */
package br.com.belrevik.censi.module.catalogo.service;

import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.Produto;

import java.util.ArrayList;
import java.util.Arrays;

public class RetrieveProductService extends AbstractService {


    /**
     * Each call builds new objects in a new ArrayList, so callers may modify the result freely.
     */
    public ArrayList<Produto> retrieveAll() {
        Produto[] product = {new Produto(), new Produto(), new Produto()};

        return new ArrayList<>(Arrays.asList(product));

    }
}
