/*
 * Checks that JAMNumeroPalabras spells integers in Spanish words. The second argument picks the
 * letter case: 2 gives upper case and 1 lower case. The cases cover plain compounds, the short
 * forms cien and mil, un before mil and millon, and zero.
 */
package mx.com.dorlavio.jamcomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JAMNumeroPalabrasTest {

	@Test
	void numerosEnPalabras() {
		JAMNumeroPalabras objPalabras = new JAMNumeroPalabras();
		assertEquals("VEINTIUNO", objPalabras.getPalabra(21, 2));
		assertEquals("ciento quince", objPalabras.getPalabra(115, 1));
		assertEquals("cien", objPalabras.getPalabra(100, 1));
		assertEquals("mil", objPalabras.getPalabra(1000, 1));
		assertEquals("treinta y un mil doscientos cuarenta y cinco", objPalabras.getPalabra(31245, 1));
		assertEquals("un millon dos", objPalabras.getPalabra(1000002, 1));
		assertEquals("cero", objPalabras.getPalabra(0, 1));
	}
}
