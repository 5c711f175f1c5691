/*
 * Drives validation of a D395 declaration document. It registers three tags and a precedence table
 * with the base class and keeps one reusable data object per tag. On each start tag it resets,
 * checks and optionally stores the matching object; end tags trigger aggregation and count list
 * elements. At the end, finalizareDocument copies header values from the D395 object into an Info
 * record, and validareIban offers a separate mod 97 account-number check.
 */
package galtalin.v1;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {

	static final String DEC_NAMESPACE = "mfp:anaf:dgti:d395:declaratie:v1";
	static final int ID_D395 = 0;
	static final int ID_LISTA = 1;
	static final int MAX_OCC_LISTA = 400000;
	static final int ID_LISTA2 = 2;
	static final int MAX_OCC_LISTA2 = 1;

	/**
	 * Each tag carries the ID_ constant that validareStartTag and validareEndTag switch on; lista
	 * and lista2 also carry their MAX_OCC limits.
	 */
	private static DECTag _taguri[] = {
		new DECTag("D395", ID_D395, 1, 1, true)
		,new DECTag("lista", ID_LISTA, 0, MAX_OCC_LISTA, false)
		,new DECTag("lista2", ID_LISTA2, 0, MAX_OCC_LISTA2, false)
	};

   /**
    * Passed to init together with _taguri; every entry is built from tag indexes of _taguri.
    */
   private static long _tabelPrecedenta[] = {
		start(0),
       startStart(1, 0), startEnd(1, 1), 
       startStart(2, 0), startEnd(2, 1), 
		endStart(0, 0), 
       endEnd(0, 1), endEnd(0, 2), 
		endStart(1, 1), endStart(2, 2), 
   };

	// Interface to access database
	private DbAccessImpl _dbObj = null;

	// Data objects
	D395 _D395 = null;
	Lista _lista = null;
	Lista2 _lista2 = null;

	/**
	 * Counts finished elements and grows only in validareEndTag; only _cntLista is reset when a
	 * D395 start tag arrives.
	 */
	int _cntLista;
	int _cntLista2;

	// Element exists flags
	boolean _existsLista;
	boolean _existsLista2;

/**
 * Constructor
 */
public ValidatorImpl() {
	init(_taguri,_tabelPrecedenta,DEC_NAMESPACE);
}

/**
 * Initializare document
 */
@Override
public void initializareDocument() {
	// The data objects are built once, with D395 as parent of both lists, and reused for later
	// documents through setParams.
	if(_D395 == null) {
		_D395 = new D395(this, null);
		_lista = new Lista(this, _D395);
		_lista2 = new Lista2(this, _D395);
	} else {
		_D395.setParams();
		_lista.setParams();
		_lista2.setParams();
	}
}

/**
 * Finalizare document
 */
@Override
public void finalizareDocument(Info info) {
	// Once getDbAccess has created a database object, no Info values are filled.
	if (_dbObj != null)
		return;
   info._tipPerioada = "L";
   info._an = adjustString(_D395._an);
   info._luna = adjustString(_D395._luna);
   // The period field takes the month value.
   info._perioada = adjustString(_D395._luna);
	// A nonzero flag stops after the period fields; validareStartTag raises the flag from 1 to 2
	// after reading the D395 tag.
	if (_extractValuesFlag != 0)
		return;
   info._rec = adjustString(_D395._d_rec);
   info._sumaControl = adjustString(_D395._totalPlata_A);
   info._cif = adjustString(_D395._cif);
   info._denumire = adjustString(_D395._den);
   info._adresa = adjustString(_D395._adresa);
   info._telefon = adjustString(_D395._telefon);
   info._mail = adjustString(_D395._mail);
}

@Override
protected DECDbAccessRoot getDbAccess() {
	_dbObj = new DbAccessImpl();
	return _dbObj;
}

/**
 * The method called before processing the tag's attributes
 */
@Override
public int validareStartTag(int index) {

	switch(index) {
		case ID_D395:
			// A new D395 root clears the lista presence flag and count before its attributes are
			// checked.
			_existsLista = false;
			_cntLista = 0;

			_D395.initialization();
			_D395.checkTag(D395.ID_INT_D395);
			if(_extractValuesFlag == 1)
				_extractValuesFlag = 2;
			// The insert runs only after checkTag has filled the object and uses _dbObj, which
			// getDbAccess must have set.
			if(_writeDB)
				_dbObj.insertD395(_D395);
			break;
		case ID_LISTA:
			_existsLista = true;
			_lista.initialization();
			_lista.checkTag(Lista.ID_INT_LISTA);
			if(_writeDB)
				_dbObj.insertLista(_lista);
			break;
		case ID_LISTA2:
			_existsLista2 = true;
			_lista2.initialization();
			_lista2.checkTag(0);
			if(_writeDB)
				_dbObj.insertLista2(_lista2);
			break;
	}

   return 0;
}

/**
 * Returns 0 for null input. Returns -1 for fewer than five characters, any character outside 0-9
 * and A-Z, or a failed remainder check.
 */
public int validareIban(String iban) {
    if (iban == null) {
        return 0;
    }
    if (iban.length() < 5) {
        return -1;
    }
    // The first four characters move to the end, so positions length-4 and length-3 must hold
    // letters and the last two must hold digits, as the loop enforces.
    iban = iban.substring(4) + iban.substring(0, 4);
    char[] charIban = iban.toCharArray();
    int[] val = new int[charIban.length];
    int k = 0;
    int r = 0;
    for (int i = 0; i < val.length; i++) {
        val[i] = charIban[i];
        if ((val[i] >= 48) && (val[i] <= 57)) {
            if ((i == val.length - 4) || (i == val.length - 3)) {
                return -1;
            }
            k = val[i] - 48;
        } else if ((val[i] >= 65) && (val[i] <= 90)) {
            if ((i == val.length - 2) || (i == val.length - 1)) {
                return -1;
            }
            // Letters map to 10..35; for example 'A' (65) gives 10.
            k = val[i] - 55;
        } else {
            return -1;
        }
        // Two-digit values shift the remainder by 100 and one-digit values by 10, keeping r below
        // 97 without building the full number. For example, r=5 followed by 'B' gives (500+11)%97
        // = 26.
        if (k > 9) {
            r = (100 * r + k) % 97;
        } else {
            r = (10 * r + k) % 97;
        }


    }
    // The rotated value must leave remainder 1 modulo 97.
    if (r != 1) {
        return -1;
    }
    return 0;
}

/**
 * The method called at end of tag validation
 */
@Override
public int validareEndTag(int index) {

   // Aggregation runs once the element's content is finished.
   switch(index) {
		case ID_D395:
			_D395.aggregation(D395.ID_INT_D395);
			break;
		case ID_LISTA:
			_lista.aggregation(Lista.ID_INT_LISTA);
			_cntLista++;
			break;
		case ID_LISTA2:
			_lista2.aggregation(0);
			_cntLista2++;
			break;
   }
   return 0;
}

/**
 * The method called at end of declaratie procesing.
 * @param val 0 if declaratie XML is OK, otherwise an error code
 */
protected void endDeclaratie(int val) {
	// Relies on getDbAccess having created _dbObj.
	_dbObj.endDeclaratie(val);
}

} // class
