/*
 * Holds one product record of 29 fields and converts it between a ContentValues map, a database
 * cursor row, an Android Parcel and a positional constructor. allFields fixes the column order.
 * The cursor constructor reads columns by index in that order, and getContentValues and the Parcel
 * pair handle the fields in the same sequence, so adding, removing or reordering a field means
 * editing all of these together. getFieldList hands allFields to the AbstractModel contract.
 * getSectionField, isSection and isLoadingItem tell a fixed-header table to group rows by idGrupy
 * and to treat every instance as an ordinary data row.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import io.realm.RealmModel;

import pl.prirelia.messenger.message.model.AbstractModel;

/**
 * Model type that is also a Realm model. Parcelable support is written by hand below through
 * CREATOR, the Parcel constructor, describeContents and writeToParcel, so those four must stay
 * consistent with the field list.
 */
@AutoParcelGson
public class Towarowy extends AbstractModel implements RealmModel {

    /**
     * Names only the first three entries of allFields; every other column is reachable only
     * through the string names in allFields.
     */
    public enum Column {

        plu,
        nazwa,
        nazwa_kas
    }

    /**
     * Column contract for the whole class: position i here is the cursor index read for the same
     * field in the Cursor constructor, and these names are the keys used by getContentValues and
     * the ContentValues constructor. getFieldList returns this very array, not a copy, so writing
     * into an element changes it for every caller.
     */
    public static final String allFields[] = new String[]{"plu", "nazwa", "nazwa_kas", "kodPask", "idSww", "VAT", "idJm", "idKateg",
            "idProducent", "idDostawca", "idGrupy", "idDzialu", "idTypTow", "idGrupyCen", "rotacja",
            "zbiorcze", "ilosc_w_warstwie", "ilosc_w_palecie", "tandem", "head", "czas", "idPkwiu",
            "idJmG", "gramatura", "min_logistyczne", "display", "procent_alkoholu", "il_d_do_spozycia", "flaga"};

    /**
     * Package-private fields; on the no-argument path the ints start at 0 and the Strings at null.
     */
    int plu;
    String nazwa;
    String nazwa_kas;
    String kodPask;
    int idSww;
    int VAT;
    int idJm;
    int idKateg;
    int idProducent;
    int idDostawca;
    int idGrupy;
    int idDzialu;
    int idTypTow;
    int idGrupyCen;
    int rotacja;
    int zbiorcze;
    int ilosc_w_warstwie;
    int ilosc_w_palecie;
    int tandem;
    int head;
    String czas;
    int idPkwiu;
    int idJmG;
    int gramatura;
    int min_logistyczne;
    int display;
    int procent_alkoholu;
    int il_d_do_spozycia;
    int flaga;


    /**
     * Leaves every field at its Java default (ints 0, Strings null) until setters are called.
     */
    public Towarowy() {
    }

    /**
     * Every numeric field is read as text, stripped of all double-quote characters and then
     * parsed, so a value stored as "\"42\"" becomes "42" and then 42. A missing key makes
     * getAsString return null and the replace call throw a NullPointerException. Text that is not
     * an integer after stripping, such as "" or "4.5", throws NumberFormatException. Either
     * exception stops construction partway.
     */
    public Towarowy(ContentValues contentValues) {
        this.plu = Integer.parseInt((contentValues.getAsString("plu").replace("\"", "")));
        // The text fields nazwa, nazwa_kas and kodPask are copied unchanged, so any surrounding
        // quotes stay in the value.
        nazwa = contentValues.getAsString("nazwa");
        nazwa_kas = contentValues.getAsString("nazwa_kas");
        kodPask = contentValues.getAsString("kodPask");
        this.idSww = Integer.parseInt((contentValues.getAsString("idSww").replace("\"", "")));
        this.VAT = Integer.parseInt((contentValues.getAsString("VAT").replace("\"", "")));
        this.idJm = Integer.parseInt((contentValues.getAsString("idJm").replace("\"", "")));
        this.idKateg = Integer.parseInt((contentValues.getAsString("idKateg").replace("\"", "")));
        this.idProducent = Integer.parseInt((contentValues.getAsString("idProducent").replace("\"", "")));
        this.idDostawca = Integer.parseInt((contentValues.getAsString("idDostawca").replace("\"", "")));
        this.idGrupy = Integer.parseInt((contentValues.getAsString("idGrupy").replace("\"", "")));
        this.idDzialu = Integer.parseInt((contentValues.getAsString("idDzialu").replace("\"", "")));
        this.idTypTow = Integer.parseInt((contentValues.getAsString("idTypTow").replace("\"", "")));
        this.idGrupyCen = Integer.parseInt((contentValues.getAsString("idGrupyCen").replace("\"", "")));
        this.rotacja = Integer.parseInt((contentValues.getAsString("rotacja").replace("\"", "")));
        this.zbiorcze = Integer.parseInt((contentValues.getAsString("zbiorcze").replace("\"", "")));
        this.ilosc_w_warstwie = Integer.parseInt((contentValues.getAsString("ilosc_w_warstwie").replace("\"", "")));
        this.ilosc_w_palecie = Integer.parseInt((contentValues.getAsString("ilosc_w_palecie").replace("\"", "")));
        this.tandem = Integer.parseInt((contentValues.getAsString("tandem").replace("\"", "")));
        this.head = Integer.parseInt((contentValues.getAsString("head").replace("\"", "")));
        // czas stays text with no quote stripping, unlike the numeric fields around it.
        this.czas = contentValues.getAsString("czas");
        this.idPkwiu = Integer.parseInt((contentValues.getAsString("idPkwiu").replace("\"", "")));
        this.idJmG = Integer.parseInt((contentValues.getAsString("idJmG").replace("\"", "")));
        this.gramatura = Integer.parseInt((contentValues.getAsString("gramatura").replace("\"", "")));
        this.min_logistyczne = Integer.parseInt((contentValues.getAsString("min_logistyczne").replace("\"", "")));
        this.display = Integer.parseInt((contentValues.getAsString("display").replace("\"", "")));
        this.procent_alkoholu = Integer.parseInt((contentValues.getAsString("procent_alkoholu").replace("\"", "")));
        this.il_d_do_spozycia = Integer.parseInt((contentValues.getAsString("il_d_do_spozycia").replace("\"", "")));
        this.flaga = Integer.parseInt((contentValues.getAsString("flaga").replace("\"", "")));

    }

    /**
     * Reads by position, not by column name, so the cursor must already sit on a row and its
     * projection must list the columns in allFields order. For example, a query that put nazwa
     * first would make getInt(0) read a name into plu.
     */
    public Towarowy(Cursor cursor) {
        this.plu = cursor.getInt(0);
        nazwa = cursor.getString(1);
        nazwa_kas = cursor.getString(2);
        kodPask = cursor.getString(3);
        this.idSww = cursor.getInt(4);
        this.VAT = cursor.getInt(5);
        this.idJm = cursor.getInt(6);
        this.idKateg = cursor.getInt(7);
        this.idProducent = cursor.getInt(8);
        this.idDostawca = cursor.getInt(9);
        this.idGrupy = cursor.getInt(10);
        this.idDzialu = cursor.getInt(11);
        this.idTypTow = cursor.getInt(12);
        this.idGrupyCen = cursor.getInt(13);
        this.rotacja = cursor.getInt(14);
        this.zbiorcze = cursor.getInt(15);
        this.ilosc_w_warstwie = cursor.getInt(16);
        this.ilosc_w_palecie = cursor.getInt(17);
        this.tandem = cursor.getInt(18);
        this.head = cursor.getInt(19);
        this.czas = cursor.getString(20);
        this.idPkwiu = cursor.getInt(21);
        this.idJmG = cursor.getInt(22);
        this.gramatura = cursor.getInt(23);
        this.min_logistyczne = cursor.getInt(24);
        this.display = cursor.getInt(25);
        this.procent_alkoholu = cursor.getInt(26);
        this.il_d_do_spozycia = cursor.getInt(27);
        this.flaga = cursor.getInt(28);

    }

    /**
     * Produces keys that match allFields and stores the ints as Integer objects. Passing the
     * result back to the ContentValues constructor round-trips: plu 42 is stored as Integer 42,
     * getAsString yields "42", and parsing gives 42 again. Null text fields are stored as null
     * values under their keys.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("plu", plu);
        contentValues.put("nazwa", nazwa);
        contentValues.put("nazwa_kas", nazwa_kas);
        contentValues.put("kodPask", kodPask);
        contentValues.put("idSww", idSww);
        contentValues.put("VAT", VAT);
        contentValues.put("idJm", idJm);
        contentValues.put("idKateg", idKateg);
        contentValues.put("idProducent", idProducent);
        contentValues.put("idDostawca", idDostawca);
        contentValues.put("idGrupy", idGrupy);
        contentValues.put("idDzialu", idDzialu);
        contentValues.put("idTypTow", idTypTow);
        contentValues.put("idGrupyCen", idGrupyCen);
        contentValues.put("rotacja", rotacja);
        contentValues.put("zbiorcze", zbiorcze);
        contentValues.put("ilosc_w_warstwie", ilosc_w_warstwie);
        contentValues.put("ilosc_w_palecie", ilosc_w_palecie);
        contentValues.put("tandem", tandem);
        contentValues.put("head", head);
        contentValues.put("czas", czas);
        contentValues.put("idPkwiu", idPkwiu);
        contentValues.put("idJmG", idJmG);
        contentValues.put("gramatura", gramatura);
        contentValues.put("min_logistyczne", min_logistyczne);
        contentValues.put("display", display);
        contentValues.put("procent_alkoholu", procent_alkoholu);
        contentValues.put("il_d_do_spozycia", il_d_do_spozycia);
        contentValues.put("flaga", flaga);

        return contentValues;
    }


    /**
     * Parameters follow allFields order. Many neighbouring parameters are ints, so swapping two of
     * them compiles without complaint and silently stores values in the wrong fields.
     */
    public Towarowy(int plu, String nazwa, String nazwa_kas, String kodPask, int idSww, int VAT, int idJm, int idKateg, int idProducent, int idDostawca, int idGrupy, int idDzialu, int idTypTow, int idGrupyCen, int rotacja, int zbiorcze, int ilosc_w_warstwie, int ilosc_w_palecie, int tandem, int head, String czas, int idPkwiu, int idJmG, int gramatura, int min_logistyczne, int display, int procent_alkoholu, int il_d_do_spozycia, int flaga) {
        this.plu = plu;
        this.nazwa = nazwa;
        this.nazwa_kas = nazwa_kas;
        this.kodPask = kodPask;
        this.idSww = idSww;
        this.VAT = VAT;
        this.idJm = idJm;
        this.idKateg = idKateg;
        this.idProducent = idProducent;
        this.idDostawca = idDostawca;
        this.idGrupy = idGrupy;
        this.idDzialu = idDzialu;
        this.idTypTow = idTypTow;
        this.idGrupyCen = idGrupyCen;
        this.rotacja = rotacja;
        this.zbiorcze = zbiorcze;
        this.ilosc_w_warstwie = ilosc_w_warstwie;
        this.ilosc_w_palecie = ilosc_w_palecie;
        this.tandem = tandem;
        this.head = head;
        this.czas = czas;
        this.idPkwiu = idPkwiu;
        this.idJmG = idJmG;
        this.gramatura = gramatura;
        this.min_logistyczne = min_logistyczne;
        this.display = display;
        this.procent_alkoholu = procent_alkoholu;
        this.il_d_do_spozycia = il_d_do_spozycia;
        this.flaga = flaga;
    }


    /**
     * The accessors below read and write the fields directly, with no validation or conversion;
     * setters accept any int or null String.
     */
    public int getPlu() {
        return plu;
    }

    public void setPlu(int plu) {
        this.plu = plu;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getNazwa_kas() {
        return nazwa_kas;
    }

    public void setNazwa_kas(String nazwa_kas) {
        this.nazwa_kas = nazwa_kas;
    }

    public String getKodPask() {
        return kodPask;
    }

    public void setKodPask(String kodPask) {
        this.kodPask = kodPask;
    }

    public int getIdSww() {
        return idSww;
    }

    public void setIdSww(int idSww) {
        this.idSww = idSww;
    }

    public int getVAT() {
        return VAT;
    }

    public void setVAT(int VAT) {
        this.VAT = VAT;
    }

    public int getIdJm() {
        return idJm;
    }

    public void setIdJm(int idJm) {
        this.idJm = idJm;
    }

    public int getIdKateg() {
        return idKateg;
    }

    public void setIdKateg(int idKateg) {
        this.idKateg = idKateg;
    }

    public int getIdProducent() {
        return idProducent;
    }

    public void setIdProducent(int idProducent) {
        this.idProducent = idProducent;
    }

    public int getIdDostawca() {
        return idDostawca;
    }

    public void setIdDostawca(int idDostawca) {
        this.idDostawca = idDostawca;
    }

    public int getIdGrupy() {
        return idGrupy;
    }

    public void setIdGrupy(int idGrupy) {
        this.idGrupy = idGrupy;
    }

    public int getIdDzialu() {
        return idDzialu;
    }

    public void setIdDzialu(int idDzialu) {
        this.idDzialu = idDzialu;
    }

    public int getIdTypTow() {
        return idTypTow;
    }

    public void setIdTypTow(int idTypTow) {
        this.idTypTow = idTypTow;
    }

    public int getIdGrupyCen() {
        return idGrupyCen;
    }

    public void setIdGrupyCen(int idGrupyCen) {
        this.idGrupyCen = idGrupyCen;
    }

    public int getRotacja() {
        return rotacja;
    }

    public void setRotacja(int rotacja) {
        this.rotacja = rotacja;
    }

    public int getZbiorcze() {
        return zbiorcze;
    }

    public void setZbiorcze(int zbiorcze) {
        this.zbiorcze = zbiorcze;
    }

    public int getIlosc_w_warstwie() {
        return ilosc_w_warstwie;
    }

    public void setIlosc_w_warstwie(int ilosc_w_warstwie) {
        this.ilosc_w_warstwie = ilosc_w_warstwie;
    }

    public int getIlosc_w_palecie() {
        return ilosc_w_palecie;
    }

    public void setIlosc_w_palecie(int ilosc_w_palecie) {
        this.ilosc_w_palecie = ilosc_w_palecie;
    }

    public int getTandem() {
        return tandem;
    }

    public void setTandem(int tandem) {
        this.tandem = tandem;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getCzas() {
        return czas;
    }

    public void setCzas(String czas) {
        this.czas = czas;
    }

    public int getIdPkwiu() {
        return idPkwiu;
    }

    public void setIdPkwiu(int idPkwiu) {
        this.idPkwiu = idPkwiu;
    }

    public int getIdJmG() {
        return idJmG;
    }

    public void setIdJmG(int idJmG) {
        this.idJmG = idJmG;
    }

    public int getGramatura() {
        return gramatura;
    }

    public void setGramatura(int gramatura) {
        this.gramatura = gramatura;
    }

    public int getMin_logistyczne() {
        return min_logistyczne;
    }

    public void setMin_logistyczne(int min_logistyczne) {
        this.min_logistyczne = min_logistyczne;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getProcent_alkoholu() {
        return procent_alkoholu;
    }

    public void setProcent_alkoholu(int procent_alkoholu) {
        this.procent_alkoholu = procent_alkoholu;
    }

    public int getIl_d_do_spozycia() {
        return il_d_do_spozycia;
    }

    public void setIl_d_do_spozycia(int il_d_do_spozycia) {
        this.il_d_do_spozycia = il_d_do_spozycia;
    }

    public int getFlaga() {
        return flaga;
    }

    public void setFlaga(int flaga) {
        this.flaga = flaga;
    }

    /**
     * Supplies the shared allFields array to the AbstractModel contract, so callers see the same
     * column names and order used by the cursor constructor.
     */
    @Override
    public String[] getFieldList() {
        return allFields;
    }

    /**
     * Static accessor that returns the same CREATOR instance defined below.
     */
    public static Parcelable.Creator<Towarowy> getCREATOR() {
        return CREATOR;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns an array whose
     * elements are all null, ready for the Parcel machinery to fill.
     */
    public static final Parcelable.Creator<Towarowy> CREATOR = new Parcelable.Creator<Towarowy>() {
        @Override
        public Towarowy createFromParcel(Parcel source) {
            return new Towarowy(source);
        }

        @Override
        public Towarowy[] newArray(int size) {
            return new Towarowy[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them: int, three Strings, sixteen
     * ints, String, eight ints. Any difference in order or type between the two methods shifts
     * every later value onto the wrong field.
     */
    protected Towarowy(Parcel in) {
        this.plu = in.readInt();
        // readString returns null when writeString was given null, so null names survive the
        // parcel round trip.
        this.nazwa = in.readString();
        this.nazwa_kas = in.readString();
        this.kodPask = in.readString();
        this.idSww = in.readInt();
        this.VAT = in.readInt();
        this.idJm = in.readInt();
        this.idKateg = in.readInt();
        this.idProducent = in.readInt();
        this.idDostawca = in.readInt();
        this.idGrupy = in.readInt();
        this.idDzialu = in.readInt();
        this.idTypTow = in.readInt();
        this.idGrupyCen = in.readInt();
        this.rotacja = in.readInt();
        this.zbiorcze = in.readInt();
        this.ilosc_w_warstwie = in.readInt();
        this.ilosc_w_palecie = in.readInt();
        this.tandem = in.readInt();
        this.head = in.readInt();
        this.czas = in.readString();
        this.idPkwiu = in.readInt();
        this.idJmG = in.readInt();
        this.gramatura = in.readInt();
        this.min_logistyczne = in.readInt();
        this.display = in.readInt();
        this.procent_alkoholu = in.readInt();
        this.il_d_do_spozycia = in.readInt();
        this.flaga = in.readInt();
    }

    /**
     * Returns 0 because the object writes only ints and Strings, with no file descriptors or other
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.plu);
        dest.writeString(this.nazwa);
        dest.writeString(this.nazwa_kas);
        dest.writeString(this.kodPask);
        dest.writeInt(this.idSww);
        dest.writeInt(this.VAT);
        dest.writeInt(this.idJm);
        dest.writeInt(this.idKateg);
        dest.writeInt(this.idProducent);
        dest.writeInt(this.idDostawca);
        dest.writeInt(this.idGrupy);
        dest.writeInt(this.idDzialu);
        dest.writeInt(this.idTypTow);
        dest.writeInt(this.idGrupyCen);
        dest.writeInt(this.rotacja);
        dest.writeInt(this.zbiorcze);
        dest.writeInt(this.ilosc_w_warstwie);
        dest.writeInt(this.ilosc_w_palecie);
        dest.writeInt(this.tandem);
        dest.writeInt(this.head);
        dest.writeString(this.czas);
        dest.writeInt(this.idPkwiu);
        dest.writeInt(this.idJmG);
        dest.writeInt(this.gramatura);
        dest.writeInt(this.min_logistyczne);
        dest.writeInt(this.display);
        dest.writeInt(this.procent_alkoholu);
        dest.writeInt(this.il_d_do_spozycia);
        dest.writeInt(this.flaga);
    }


    //for fixed header (section)
    @Override
    public String getSectionField() {
        // Returns idGrupy as decimal text, so group 7 yields "7". Rows with equal idGrupy get
        // equal section keys, and a record with no group set returns "0".
        return Integer.toString(idGrupy);

    }

    @Override
    public boolean isSection() {
        // Always false, so no Towarowy is itself treated as a section header row; grouping comes
        // only from getSectionField.
        return false;
    }


    //for loading
    @Override
    public boolean isLoadingItem() {
        // Always false: every instance is a real product row and never a placeholder shown while
        // data loads.
        return false;
    }
}
