/*
 * Map of instruments keyed by symbol that travels as one serializable reply payload. A TreeMap
 * keeps iteration in symbol order.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.TreeMap;

public class InstrumentList implements Serializable {

	private SortedMap<String, Instrument> instrumentList = null;

    public InstrumentList() {
		instrumentList = new TreeMap<String, Instrument>();
	}
	public void addInstrument(Instrument instrument) {
		// A second instrument with the same symbol replaces the first.
		instrumentList.put(instrument.getSymbol(), instrument);
	}
	/**
	 * Returns null when the symbol is absent, including when the map is empty.
	 */
	public Instrument getInstrument(String symbol) {
		Instrument localInstrument = null;
		if (!instrumentList.isEmpty()) {
			localInstrument = instrumentList.get(symbol);
		}
		return localInstrument;
	}
	public SortedMap<String, Instrument> getInstrumentList() {
		return instrumentList;
	}

}
