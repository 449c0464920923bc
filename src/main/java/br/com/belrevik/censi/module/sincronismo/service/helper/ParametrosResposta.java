package br.com.belrevik.censi.module.sincronismo.service.helper;

import org.json.JSONObject;

/**
 * The server answer's "parametrosResposta": the sync date, the page count and the whole object,
 * from which each module reads its table.
 */
public class ParametrosResposta {

    private String dataSinc;
    private int totalPaginas;
    private JSONObject json;

    public String getDataSinc() {
        return dataSinc;
    }

    public void setDataSinc(String dataSinc) {
        this.dataSinc = dataSinc;
    }

    public int getTotalPaginas() {
        return totalPaginas;
    }

    public void setTotalPaginas(int totalPaginas) {
        this.totalPaginas = totalPaginas;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
