/*
 * Plain holder that the header parser fills and the web service helpers read; it does no checking
 * of its own.
 */
package br.com.belrevik.censi.module.sincronismo.service.helper;

/**
 * The common header of every server answer: "sucesso" ("1" or "0"), the joined "mensagem" and the
 * "parametrosResposta".
 */
public class DefaultHeaderResponse {

    /**
     * Kept as text: AbstractWebService treats only "0" as a refusal, so any other value, null
     * included, passes as success there.
     */
    private String sucesso;
    private String mensagem;
    private ParametrosResposta parametroResposta;

    public String getSucesso() {
        return sucesso;
    }

    public void setSucesso(String sucesso) {
        this.sucesso = sucesso;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public ParametrosResposta getParametroResposta() {
        return parametroResposta;
    }

    public void setParametroResposta(ParametrosResposta parametroResposta) {
        this.parametroResposta = parametroResposta;
    }
}
