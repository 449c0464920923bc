/*
 * Tests the CNPJ and CPF validators with right check digits, with and without the mask, and with a
 * wrong digit, wrong length, the other kind of number or nothing.
 */
package belrevik.mrplibrary.android.utils.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorHelperTest {

    @Test
    public void cnpjValeComOsDoisDigitosVerificadoresCertosComOuSemMascara() {
        // Modulo-11 weights over 112223330001 give a sum of 102 and remainder 3, so the digit is
        // 8; with the 8 the sum is 120 and the remainder 10, so the digit is 1.
        assertTrue(ValidatorHelper.isValidCNPJ("11222333000181"));
        assertTrue(ValidatorHelper.isValidCNPJ("11.222.333/0001-81"));
        assertFalse(ValidatorHelper.isValidCNPJ("11222333000100"));
        assertFalse(ValidatorHelper.isValidCNPJ("11222333000191"));
        // wrong length, a CPF, nothing
        assertFalse(ValidatorHelper.isValidCNPJ("1122233300018"));
        assertFalse(ValidatorHelper.isValidCNPJ("52998224725"));
        assertFalse(ValidatorHelper.isValidCNPJ(""));
        assertFalse(ValidatorHelper.isValidCNPJ(null));
    }

    @Test
    public void cpfValeComOsDoisDigitosVerificadoresCertosComOuSemMascara() {
        // Weights 10 to 2 give 295 and remainder 9, so the digit is 2; weights 11 to 2 give 347
        // and remainder 6, so the digit is 5.
        assertTrue(ValidatorHelper.isValidCPF("52998224725"));
        assertTrue(ValidatorHelper.isValidCPF("529.982.247-25"));
        // a remainder below 2 gives the digit 0
        assertTrue(ValidatorHelper.isValidCPF("98765432100"));
        assertFalse(ValidatorHelper.isValidCPF("52998224752"));
        assertFalse(ValidatorHelper.isValidCPF("11144477700"));
        // wrong length, a CNPJ, nothing
        assertFalse(ValidatorHelper.isValidCPF("5299822472"));
        assertFalse(ValidatorHelper.isValidCPF("11222333000181"));
        assertFalse(ValidatorHelper.isValidCPF(""));
        assertFalse(ValidatorHelper.isValidCPF(null));
    }
}
