/*
 * Names the columns of the Towarowy table, each constant carrying a string equal to its own name.
 * The adapter builds column items from name() and maps them back with valueOf. Renaming a constant
 * therefore changes the column names handed to the controller for lookups and ordering.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy;

public enum TowarowyTableColumns {
    plu("plu"),
    nazwa("nazwa"),
    nazwa_kas("nazwa_kas"),
    kodPask("kodPask"),
    idSww("idSww"),
    VAT("VAT"),
    idJm("idJm"),
    idKateg("idKateg"),
    idProducent("idProducent"),
    idDostawca("idDostawca"),
    idGrupy("idGrupy"),
    idDzialu("idDzialu"),
    idTypTow("idTypTow"),
    idGrupyCen("idGrupyCen"),
    rotacja("rotacja"),
    zbiorcze("zbiorcze"),
    ilosc_w_warstwie("ilosc_w_warstwie"),
    ilosc_w_palecie("ilosc_w_palecie"),
    tandem("tandem"),
    head("head"),
    czas("czas"),
    idPkwiu("idPkwiu"),
    idJmG("idJmG"),
    gramatura("gramatura"),
    min_logistyczne("min_logistyczne"),
    display("display"),
    procent_alkoholu("procent_alkoholu"),
    il_d_do_spozycia("il_d_do_spozycia"),
    flaga("flaga");
    
    String value;
    TowarowyTableColumns(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
