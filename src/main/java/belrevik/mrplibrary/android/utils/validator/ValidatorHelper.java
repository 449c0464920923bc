package belrevik.mrplibrary.android.utils.validator;

import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Classe utilitária para validações
 */
public class ValidatorHelper {

    /**
     * Weights are aligned to the right end of the array. For 9 digits the weights are 10 down to
     * 2, and for 10 digits they are 11 down to 2.
     */
    private static final int[] pesoCPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * For 12 digits the weights start at 5, and for 13 digits they start at 6.
     */
    private static final int[] pesoCNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};


    /**
     * Valida um cpf
     * @param valor String cpf
     * @return boolean true se for válido
     */
    public static boolean isValidCPF(String valor)
    {

        valor = regularize(valor);
        if(valor == null) {
            return false;
        }

        if (valor.length() != 11 || !valor.matches("[0-9]+")) {
            return false;
        }

        // The second check digit is computed over the base digits with the first check digit
        // appended.
        Integer digito1 = calcularDigito(valor.substring(0,9), pesoCPF);
        Integer digito2 = calcularDigito(valor.substring(0,9) + digito1, pesoCPF);
        return valor.equals(valor.substring(0,9) + digito1.toString() + digito2.toString());
    }


    /**
     * Valida um cnpj
     * @param valor String cnpj
     * @return boolean true se for válido
     */
    public static boolean isValidCNPJ(String valor)
    {

        valor = regularize(valor);
        if(valor == null) {
            return false;
        }

        if (valor.length() != 14 || !valor.matches("[0-9]+")) {
            return false;
        }

        Integer digito1 = calcularDigito(valor.substring(0,12), pesoCNPJ);
        Integer digito2 = calcularDigito(valor.substring(0,12) + digito1, pesoCNPJ);
        return valor.equals(valor.substring(0,12) + digito1.toString() + digito2.toString());

    }


    /**
     * The sum is reduced with 11 - sum % 11, and results of 10 or 11 become 0. For example, a sum
     * of 162 leaves remainder 8, giving 3.
     */
    private static int calcularDigito(String str, int[] peso)
    {
        int soma = 0;
        for (int indice=str.length()-1, digito; indice >= 0; indice-- )
        {
            // Any character that is not a digit after cleanup makes parseInt throw
            // NumberFormatException.
            digito = Integer.parseInt(str.substring(indice,indice+1));
            soma += digito*peso[peso.length-str.length()+indice];
        }

        soma = 11 - soma % 11;

        return soma > 9 ? 0 : soma;
    }


    /**
     * Remove pontos, virgulas, hifens, barras e os espaços das pontas de uma String
     * @param valor String a ser limpa
     * @return String limpa
     */
    private static String regularize(String valor)
    {
        // Null or empty input is returned unchanged. Only spaces at the ends are trimmed, not
        // inner ones.
        if(!StringUtils.isNullOrEmpty(valor)) {
            return valor.replace("-", "").replace(".", "").replace(",", "").replace("/", "").replace("\\", "").trim();
        }

        return valor;
    }

}
