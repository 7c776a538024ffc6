/*
 * Holds named dimensions, each with an ordered list of positions and a parallel list of flags
 * saying whether a position appears in generated file names. addDimensions must run first, since
 * it gives each name an index into the three parallel lists. setDimensionPositions and
 * setDimensionDisplays then fill those lists for one dimension by name. Lookups tolerate unknown
 * dimensions: getPositions returns null and getDisplay returns true.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class DocumentSpace {
	ArrayList<String> dimensions = new ArrayList<String>();
	ArrayList<ArrayList<String>> positions =  new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<Boolean>> displays = new ArrayList<ArrayList<Boolean>>();
	
	HashMap<String, Integer> dimensionIndicies = new HashMap<String, Integer>();
	
	public DocumentSpace() {
	}
	
	public void addDimensions(String dimensions) {
		String[] parts = dimensions.split(" ");
		for (int i = 0; i < parts.length; i++) {
			// The index is the list size before the add, so "lang page" maps lang to 0 and page to
			// 1; a repeated name maps to its newer index while the older lists stay in place.
			dimensionIndicies.put(parts[i], new Integer(this.dimensions.size()));
			this.dimensions.add(parts[i]);
			positions.add(new ArrayList<String>());
			displays.add(new ArrayList<Boolean>());
		}
	}

	public void setDimensionPositions(String dimension, String positions) {
		// Unboxing fails with a NullPointerException if the dimension was never added.
		int dim = dimensionIndicies.get(dimension).intValue();
		this.positions.get(dim).clear();
		this.displays.get(dim).clear();
		
		// A trailing '#' marks a position that is hidden from file names
		String[] parts = positions.split(" ");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].endsWith("#")) {
				this.positions.get(dim).add(parts[i].substring(0, parts[i].length()-1));
				this.displays.get(dim).add(new Boolean(false));
			} else {
				this.positions.get(dim).add(parts[i]);
				this.displays.get(dim).add(new Boolean(true));
			}
		}
	}
	
	/**
	 * Replaces only the flags, the i-th word matching the i-th position; any word other than "yes"
	 * hides it, and the count is not checked against the positions.
	 */
	public void setDimensionDisplays(String dimension, String display) {
		int dim = this.dimensionIndicies.get(dimension).intValue();
		this.displays.get(dim).clear();
		
		// Set displays
		String[] parts = display.split(" ");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals("yes"))
				this.displays.get(dim).add(new Boolean(true));
			else
				this.displays.get(dim).add(new Boolean(false));
		}
	}
	
	public ArrayList<String> getPositions(String dimension) {
		Integer i = dimensionIndicies.get(dimension);
		if (i == null) return null;
		return this.positions.get(i);
	}
	
	public boolean getDisplay(String dimension, String position) {
		Integer dim = dimensionIndicies.get(dimension);
		// An unknown dimension, or a position not in the list (see the final return), counts as
		// displayed.
		if (dim == null) return true;
		
		ArrayList<String> list = positions.get(dim);
		// Linear search, so with duplicate positions the first match's flag wins.
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).equals(position))
				return displays.get(dim).get(i);
		
		return true;
	}

	public ArrayList<String> getDimensions() {
		return dimensions;
	}

	public int noDimensions() {
		return dimensions.size();
	}
}
