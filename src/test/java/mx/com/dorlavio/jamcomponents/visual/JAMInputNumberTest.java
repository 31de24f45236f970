/*
 * Checks JAMInputNumber: rounding by setNumber, the plain text from getNumberStr that must parse
 * back as a double, the currency text from getNumberPesos, the typing filter that rejects text not
 * fitting the field, and the width of the inner text field.
 */
package mx.com.dorlavio.jamcomponents.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** El numero redondeado y sus textos (el simple va a SQL y se vuelve a leer). */
class JAMInputNumberTest {

	@Test
	void setNumberRedondeaYElTextoSimpleSeVuelveALeer() {
		JAMInputNumber txtImporte = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
		txtImporte.setNumber(1234567.891, 2);
		assertEquals(1234567.89, Double.parseDouble(txtImporte.getNumberStr()));
		assertEquals(1234567.89, txtImporte.getNumber());
		assertEquals("$1,234,567.89", txtImporte.getNumberPesos());

		// As a double, 2.675 is slightly below 2.675. Getting 2.68 therefore requires rounding on
		// the decimal value, not on the binary one.
		txtImporte.setNumber(2.675, 2);
		assertEquals(2.68, txtImporte.getNumber());
		txtImporte.setNumber(-1500.5);
		assertEquals("-1500.50", txtImporte.getNumberStr());
		assertEquals("-$1,500.50", txtImporte.getNumberPesos());
	}

	@Test
	void alTeclearSoloPasaUnNumeroDelTipoDelCampo() {
		JAMInputNumber txtEntero = new JAMInputNumber(4, JAMInputNumber.JAMINT);
		// "12a" is not an integer, so the text is refused and getNumber gives 0.
		txtEntero.retornaText().setText("12a");
		assertEquals(0d, txtEntero.getNumber());
		txtEntero.retornaText().setText("123");
		// replaceSelection goes through the typing filter. The result 12345 exceeds the 4
		// characters the field takes, so it is refused and 123 stays. setNumber below is not held
		// to that limit.
		txtEntero.retornaText().replaceSelection("45");
		assertEquals(123d, txtEntero.getNumber());
		txtEntero.setNumber(987654);
		assertEquals("987654", txtEntero.getNumberStr());
	}

	@Test
	void elCampoTieneElAnchoDeLosCaracteresQueToma() {
		JTextField txtImporte = new JAMInputNumber(12, JAMInputNumber.JAMDBL).retornaText();
		// Twelve characters is exactly the length of "123456789.00".
		assertTrue(txtImporte.getPreferredSize().width >= txtImporte.getFontMetrics(txtImporte.getFont()).stringWidth("123456789.00"));
	}
}
