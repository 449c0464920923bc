package br.com.belrevik.censi.module.sincronismo.service.helper;

/**
 * Receipt of a sent order: numPFV is the order's reference code, recibo the server's receipt.
 */
public class PedidoRecibo {

    private String recibo;
    private String numPFV;

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public String getNumPFV() {
        return numPFV;
    }

    public void setNumPFV(String numPFV) {
        this.numPFV = numPFV;
    }
}
