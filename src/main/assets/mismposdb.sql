-- Schema and starting rows of mismposdb.db, the database DatabaseHelper copies from the assets on
-- first start (tools/make-db.py turns this file into the .db). Each table keeps the column order of
-- the DDL in the code (CREATE TABLE, then each ALTER TABLE ... ADD COLUMN in the order the code runs
-- them), because much code reads rows by position. Columns the code uses but never declares follow
-- at the end of their table. ButtonClickHandler.createTables() runs on this schema: its CREATE TABLE
-- IF NOT EXISTS steps are skipped and each ADD COLUMN fails alone inside its own try.

-- ButtonClickHandler.createTables
CREATE TABLE sys_setting_mst (
    settingid       INTEGER PRIMARY KEY AUTOINCREMENT,
    slang           VARCHAR,
    scur            VARCHAR (15),
    scurpart        VARCHAR (15),
    shopname        VARCHAR (50),
    opt1            BOOLEAN,
    opt2            BOOLEAN,
    opt3            BOOLEAN,
    opt4            BOOLEAN,
    opt5            BOOLEAN,
    syspassword     VARCHAR (15),
    value1          VARCHAR (50),
    value2          VARCHAR (50),
    value3          VARCHAR (50),
    logoimage       BLOB,
    logopos         VARCHAR (1),
    safev1          BOOLEAN,
    safev2          BOOLEAN,
    safev3          BOOLEAN,
    safev4          BOOLEAN,
    safev5          BOOLEAN,
    opt6            BOOLEAN,
    syspassword2    VARCHAR (15),
    shopnameaddress VARCHAR (50),
    shopnamephone   VARCHAR (50),
    userrights      VARCHAR (50),
    procol          VARCHAR (3),
    outofstock      BOOLEAN,
    reprodect       BOOLEAN,
    showcost        BOOLEAN,
    allowcost       BOOLEAN,
    alertpdate      VARCHAR (10),
    alertpcount     VARCHAR (10),
    curnumb         VARCHAR (3),
    usaledate       BOOLEAN,
    showpaid        BOOLEAN,
    canpaid         BOOLEAN,
    showimage       BOOLEAN,
    imagesize       VARCHAR (3),
    showinvno       BOOLEAN,
    showlistprice   BOOLEAN,
    passstatus      VARCHAR (3),
    uintprice       BOOLEAN,
    uintprices      BOOLEAN,
    chgcurrency     BOOLEAN,
    lockfinger      BOOLEAN,
    addtobln        BOOLEAN,
    curcount        BOOLEAN,
    showava         BOOLEAN,
    allowfs         BOOLEAN,
    taxno           VARCHAR (50),
    sysccode        VARCHAR (10),
    tottocount      BOOLEAN,
    comrnumbr       VARCHAR (50),
    -- used by the code, declared nowhere in it
    ispos           BOOLEAN
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_customers_credit_mst (
    creditid      INTEGER PRIMARY KEY AUTOINCREMENT,
    debitid       INTEGER,
    customerid    INTEGER,
    invoice_no    DOUBLE,
    credit_amount DECIMAL,
    credit_date   DATE NOT NULL DEFAULT (date(CURRENT_DATE, 'localtime') ),
    credit_time   TIME NOT NULL DEFAULT (time(CURRENT_TIME, 'localtime') ),
    credittype    VARCHAR (3),
    receiptno     DECIMAL,
    receiptnotes  VARCHAR (1000),
    paidtype      VARCHAR (1),
    -- used by the code, declared nowhere in it
    trnsstatuspc  VARCHAR (1) DEFAULT ('N'),
    WalletID      INTEGER,
    ShiftNo       INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_customers_debit_mst (
    debitid        INTEGER PRIMARY KEY AUTOINCREMENT,
    customerid     INTEGER,
    invoice_no     DOUBLE,
    invoice_amount DECIMAL,
    credit_amount  DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_customers_mst (
    customerid          INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    customername        VARCHAR (200) UNIQUE,
    customeraddress     VARCHAR (200),
    customermobile      VARCHAR (15),
    notes               VARCHAR (500),
    customerstatus      VARCHAR (500),
    debt_balance        DECIMAL,
    credit_balance      DECIMAL,
    credit_days         DECIMAL DEFAULT (0),
    customerbr          VARCHAR (25),
    customertaxno       VARCHAR (50),
    customerbrid        VARCHAR (50),
    customerplist       VARCHAR (1),
    buyerIDType         VARCHAR (500),
    buyerID             VARCHAR (500),
    buyerCity           VARCHAR (500),
    buyerPostalZone     VARCHAR (500),
    buyerstreetname     VARCHAR (500),
    buyerbuildingnumber VARCHAR (500),
    -- used by the code, declared nowhere in it
    customerpic         BLOB,
    trnsstatuspc        VARCHAR (1) DEFAULT ('N'),
    latitude            DOUBLE,
    longitude           DOUBLE
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_grouping_cod (
    grouping_id   INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    grouping_name STRING (200) NOT NULL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_invoice_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    price_cost       DECIMAL,
    discount         DECIMAL,
    tax              DECIMAL,
    pnote            VARCHAR (200),
    expire_date      DATE,
    produc_disca     DECIMAL,
    -- used by the code, declared nowhere in it
    WalletID         INTEGER,
    ShiftNo          INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_products_trn (
    products_id      VARCHAR (25) PRIMARY KEY,
    product_name     STRING (200) NOT NULL,
    product_desc     STRING (200),
    product_price    DECIMAL,
    product_quantity INTEGER,
    grouping_id      INTEGER NOT NULL DEFAULT (0),
    product_images   STRING (500),
    status           STRING (500),
    price_cost       DECIMAL,
    expire_date      DATE,
    tax              DECIMAL,
    productunit      VARCHAR (200),
    productbcolor    VARCHAR (12),
    product_price2   DECIMAL,
    product_price3   DECIMAL,
    productsup_id    VARCHAR (25),
    productspack     DECIMAL,
    procountalrt     DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_invexchangerate_log (
    id               INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    exchangerate     DECIMAL,
    exchangeratedate DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') )
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_quoteinvoice_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    price_cost       DECIMAL,
    discount         DECIMAL,
    tax              DECIMAL,
    pnote            VARCHAR (200),
    expire_date      DATE
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_quoteinvoiceExtra_mst (
    invoiceExtra_seq INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    discount         DECIMAL,
    invoice_note     VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_payorder_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    price_cost       DECIMAL,
    discount         DECIMAL,
    tax              DECIMAL,
    pnote            VARCHAR (200),
    expire_date      DATE
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_payorderExtra_mst (
    invoiceExtra_seq INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    discount         DECIMAL,
    invoice_note     VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_supplier_mst (
    supplierid      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    suppliername    VARCHAR (200) UNIQUE,
    supplieraddress VARCHAR (200),
    suppliermobile  VARCHAR (15),
    notes           VARCHAR (500),
    supplierstatus  VARCHAR (500),
    debt_balance    DECIMAL,
    suppliertaxno   VARCHAR (50),
    supplierbrid    VARCHAR (50)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_supplier_debit_mst (
    debitid        INTEGER PRIMARY KEY AUTOINCREMENT,
    supplierid     INTEGER,
    invoice_no     DOUBLE,
    invoice_amount DECIMAL,
    credit_amount  DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_supplier_credit_mst (
    creditid      INTEGER PRIMARY KEY AUTOINCREMENT,
    debitid       INTEGER,
    supplierid    INTEGER,
    invoice_no    DOUBLE,
    credit_amount DECIMAL,
    credit_date   DATE NOT NULL DEFAULT (date(CURRENT_DATE, 'localtime') ),
    credit_time   TIME NOT NULL DEFAULT (time(CURRENT_TIME, 'localtime')),
    credittype    VARCHAR (3),
    receiptno     DECIMAL,
    receiptnotes  VARCHAR (1000),
    paidtype      VARCHAR (1),
    -- used by the code, declared nowhere in it
    WalletID      INTEGER,
    ShiftNo       INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchases_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    purchases_invno  DOUBLE,
    supplierid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    tax              DECIMAL,
    discount         DECIMAL,
    -- used by the code, declared nowhere in it
    WalletID         INTEGER,
    ShiftNo          INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesorder_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    purchases_invno  DOUBLE,
    supplierid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    tax              DECIMAL,
    discount         DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesexstore_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    purchases_invno  DOUBLE,
    supplierid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    tax              DECIMAL,
    discount         DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_returninvoice_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    price_cost       DECIMAL,
    discount         DECIMAL,
    tax              DECIMAL,
    pnote            VARCHAR (200),
    invoiceold_no    DECIMAL,
    trnsstatus       VARCHAR (1),
    invuuid          VARCHAR (1000),
    produc_disca     DECIMAL,
    expire_date      DATE,
    -- used by the code, declared nowhere in it
    trnsstatuspc     VARCHAR (1) DEFAULT ('N'),
    issafe           VARCHAR (10),
    invtype          VARCHAR (1),
    WalletID         INTEGER,
    ShiftNo          INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_returninvoicep_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    purchases_invno  DOUBLE,
    supplierid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    tax              DECIMAL,
    discount         DECIMAL,
    invoiceold_no    DECIMAL,
    -- used by the code, declared nowhere in it
    WalletID         INTEGER,
    ShiftNo          INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_expenditure_mst (
    expenditure_seq    INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    expenditureid      INTEGER,
    paid_amount        DECIMAL,
    expenditure_date   DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    expenditure_time   TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    expenditure_status VARCHAR (500),
    extranote          VARCHAR (200),
    -- used by the code, declared nowhere in it
    trnsstatuspc       VARCHAR (1) DEFAULT ('N'),
    WalletID           INTEGER,
    ShiftNo            INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_expenditure_cod (
    expenditure_seq    INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    expendituretxt     VARCHAR (200),
    expenditure_status VARCHAR (500)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_safe_mst (
    safe_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    open_amount   DECIMAL,
    debt_amount   DECIMAL,
    credit_amount DECIMAL,
    safe_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    safe_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    notes         VARCHAR (200),
    safe_status   VARCHAR (500),
    invoice_no    DOUBLE,
    invoicep_no   DOUBLE,
    -- used by the code, declared nowhere in it
    paidtype      VARCHAR (1),
    WalletID      INTEGER,
    ShiftNo       INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_tax_cod (
    taxid   INTEGER PRIMARY KEY AUTOINCREMENT,
    taxname VARCHAR (100),
    taxcode VARCHAR (5),
    taxper  INTEGER,
    taxtype VARCHAR (1),
    tax1    VARCHAR (10),
    tax2    VARCHAR (10),
    taxinvo BOOLEAN,
    taxin   BOOLEAN
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_printer_mst (
    id          INTEGER PRIMARY KEY AUTOINCREMENT,
    printertype VARCHAR (1),
    printerip   VARCHAR (15),
    printerport VARCHAR (15),
    pagesize    VARCHAR (1),
    hex         BOOLEAN,
    invnum      INTEGER,
    notes       VARCHAR (200),
    col1        VARCHAR,
    col2        VARCHAR,
    col3        VARCHAR,
    notesa4     VARCHAR (500),
    a4npos      DOUBLE,
    cusolddeb   BOOLEAN,
    p58inv      BOOLEAN,
    showdate    BOOLEAN,
    fontsize    DOUBLE,
    rightm      DOUBLE,
    bottomm     DOUBLE,
    showpno     BOOLEAN,
    shownotes   BOOLEAN,
    senda4      BOOLEAN,
    printas     BOOLEAN,
    opencash    VARCHAR (3),
    pcut        VARCHAR (3),
    pname       VARCHAR (200),
    showqr      BOOLEAN,
    showpimg    BOOLEAN,
    col1bar     VARCHAR (3)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_jdtaxlink_mst (
    id         INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    jdvatid    VARCHAR (500),
    jdincameid VARCHAR (500),
    jduserid   VARCHAR (500),
    jdpwdid    VARCHAR (500),
    jdcname    VARCHAR (500),
    jdtaxtype  BOOLEAN
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_sutaxlink_mst (
    id                 INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    suotp              VARCHAR (50),
    suvatid            VARCHAR (50),
    suregistrationname VARCHAR (50),
    sustorname         VARCHAR (500),
    sustortype         VARCHAR (500),
    subranch           VARCHAR (500),
    sustreetname       VARCHAR (500),
    subuildingnumber   VARCHAR (500),
    sucityname         VARCHAR (500),
    supostalzone       VARCHAR (500),
    supcname           VARCHAR (500),
    susynctype         VARCHAR (1),
    suaddphone         VARCHAR (3),
    suaddphonest       VARCHAR (1),
    -- used by the code, declared nowhere in it
    ZatcaVatCategory   VARCHAR (1)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_suonboard_mst (
    id        INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    suerror   VARCHAR (5000),
    suonboard VARCHAR (5000)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_jdtaxlinkqr_mst (
    id           INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invno        DOUBLE,
    invtype      VARCHAR (1),
    jdqr         VARCHAR (1000),
    jdxml        VARCHAR (5000),
    jderror      VARCHAR (5000),
    jdnote       VARCHAR (500),
    -- used by the code, declared nowhere in it
    trnsstatuspc VARCHAR (1) DEFAULT ('N')
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_sutaxlinkqr_mst (
    id           INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invno        DOUBLE,
    invtype      VARCHAR (1),
    suqr         VARCHAR (1000),
    suxml        VARCHAR (5000),
    suerror      VARCHAR (5000),
    sunote       VARCHAR (500),
    -- used by the code, declared nowhere in it
    trnsstatuspc VARCHAR (1) DEFAULT ('N')
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_sutaxlinkphash_mst (
    id      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invno   DOUBLE,
    invtype VARCHAR (1),
    invhash VARCHAR (1000)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_prints_mst (
    nop     INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    date    DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ),
    printno INTEGER DEFAULT (1)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_backup_mst (
    id         INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    bdate      DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ),
    btime      TIME DEFAULT (time(CURRENT_TIME, 'localtime') ),
    backuptype INTEGER DEFAULT (1)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_sqchk_mst (
    id     INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    bdate  DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ),
    btime  TIME DEFAULT (time(CURRENT_TIME, 'localtime') ),
    sqshk  VARCHAR (200),
    sqstat VARCHAR (20),
    sq1    VARCHAR (200),
    sq2    VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_yqchk_mst (
    id       INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    bdateaf  DATETIME,
    bdateat  DATETIME,
    bdateycf VARCHAR (200),
    bdateyct VARCHAR (200),
    yqshk    VARCHAR (200),
    yqstat   VARCHAR (20),
    yq1      VARCHAR (200),
    yq2      VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_react_mst (
    id     INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    react  VARCHAR (200),
    react2 VARCHAR (200),
    yqstat VARCHAR (20),
    yq1    VARCHAR (200),
    yq2    VARCHAR (200),
    reactm VARCHAR (50)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_customers_Balance_mst (
    cb_seq        INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    customerid    INTEGER,
    open_amount   DECIMAL,
    debt_amount   DECIMAL,
    credit_amount DECIMAL,
    cb_date       DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    cb_time       TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    notes         VARCHAR (500),
    cb_status     VARCHAR (500),
    invoice_no    DOUBLE,
    receiptno     DECIMAL,
    paidtype      VARCHAR (1),
    rectype       VARCHAR (1),
    -- used by the code, declared nowhere in it
    trnsstatuspc  VARCHAR (1) DEFAULT ('N'),
    WalletID      INTEGER,
    ShiftNo       INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_supplier_Balance_mst (
    sb_seq        INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    supplierid    INTEGER,
    open_amount   DECIMAL,
    debt_amount   DECIMAL,
    credit_amount DECIMAL,
    sb_date       DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    sb_time       TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    notes         VARCHAR (500),
    sb_status     VARCHAR (500),
    invoice_no    DOUBLE,
    receiptno     DECIMAL,
    paidtype      VARCHAR (1),
    rectype       VARCHAR (1),
    -- used by the code, declared nowhere in it
    WalletID      INTEGER,
    ShiftNo       INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_damageproducts_trn (
    damage_seq       INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    products_id      VARCHAR (25),
    product_name     STRING (200),
    product_quantity INTEGER,
    price_cost       DECIMAL,
    damage_date      DATE,
    notes            STRING (500),
    status           STRING (500)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_systemlog_trn (
    systemlogid       INTEGER PRIMARY KEY AUTOINCREMENT,
    systemlogno       INTEGER,
    systemlogtype     VARCHAR (200),
    systemlogvalueold VARCHAR (200),
    systemlogvaluenew VARCHAR (200),
    log_date          DATE NOT NULL DEFAULT (date(CURRENT_DATE, 'localtime') ),
    log_time          TIME NOT NULL DEFAULT (time(CURRENT_TIME, 'localtime') ),
    systemloguser     VARCHAR (200),
    systemlognotes    VARCHAR (1000)
);

-- ButtonClickHandler.createTables
CREATE TABLE sys_invstamp_mst (
    invstamp      INTEGER PRIMARY KEY AUTOINCREMENT,
    invstampsizeh DECIMAL,
    invstampsizew DECIMAL,
    invstampposx  DECIMAL,
    invstampposy  DECIMAL,
    invstampimg   BLOB
);

-- ButtonClickHandler.createTables
CREATE TABLE sys_invmarg_mst (
    invstamp INTEGER PRIMARY KEY AUTOINCREMENT,
    invmargr DECIMAL,
    invmargl DECIMAL,
    invmargt DECIMAL,
    invmargd DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_invoiceExtra_mst (
    invoiceExtra_seq  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no        DOUBLE,
    customerid        INTEGER,
    invoice_date      DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time      TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type      VARCHAR (1),
    paid_amount       DECIMAL,
    remaining_amount  DECIMAL,
    invoice_status    VARCHAR (500),
    discount          DECIMAL,
    invoice_note      VARCHAR (200),
    cusoldbln         DECIMAL,
    chgcurrency_name  VARCHAR (50),
    chgcurrency_price VARCHAR (50),
    chgcurrency_V1    VARCHAR (50),
    trnsstatus        VARCHAR (1),
    invuuid           VARCHAR (1000),
    -- used by the code, declared nowhere in it
    trnsstatuspc      VARCHAR (1) DEFAULT ('N')
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesExtra_mst (
    invoiceExtra_seq  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no        DOUBLE,
    supplierid        INTEGER,
    invoice_date      DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time      TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type      VARCHAR (1),
    paid_amount       DECIMAL,
    remaining_amount  DECIMAL,
    invoice_status    VARCHAR (500),
    discount          DECIMAL,
    invoice_note      VARCHAR (200),
    supoldbln         DECIMAL,
    chgcurrency_name  VARCHAR (50),
    chgcurrency_price VARCHAR (50),
    chgcurrency_V1    VARCHAR (50)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesorderextra_mst (
    invoiceorderExtra_seq INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no            DOUBLE,
    supplierid            INTEGER,
    invoice_date          DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time          TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type          VARCHAR (1),
    paid_amount           DECIMAL,
    remaining_amount      DECIMAL,
    invoice_status        VARCHAR (500),
    discount              DECIMAL,
    invoice_note          VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesexstoreextra_mst (
    invoiceorderExtra_seq INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no            DOUBLE,
    supplierid            INTEGER,
    invoice_date          DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time          TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type          VARCHAR (1),
    paid_amount           DECIMAL,
    remaining_amount      DECIMAL,
    invoice_status        VARCHAR (500),
    discount              DECIMAL,
    invoice_note          VARCHAR (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_pinvtxt_mst (
    pinvtxtid INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    text1     VARCHAR (50),
    text2     VARCHAR (50),
    text3     VARCHAR (50),
    text4     VARCHAR (50),
    text5     VARCHAR (50),
    text6     VARCHAR (50),
    text7     VARCHAR (50),
    text8     VARCHAR (50),
    text9     VARCHAR (50),
    text10    VARCHAR (50),
    text11    VARCHAR (50),
    text12    VARCHAR (50),
    text13    VARCHAR (50),
    text14    VARCHAR (50),
    text15    VARCHAR (50),
    text16    VARCHAR (50),
    text17    VARCHAR (50),
    text18    VARCHAR (50),
    text19    VARCHAR (50),
    text20    VARCHAR (50),
    text21    VARCHAR (50),
    text22    VARCHAR (50),
    text23    VARCHAR (50),
    text24    VARCHAR (50),
    text25    VARCHAR (50),
    text26    VARCHAR (50),
    text27    VARCHAR (50),
    text28    VARCHAR (50)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_invoicedelete_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    customerid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    price_cost       DECIMAL,
    discount         DECIMAL,
    tax              DECIMAL,
    pnote            VARCHAR (200),
    expire_date      DATE
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_purchasesdelete_mst (
    invoice_seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    invoice_no       DOUBLE,
    purchases_invno  DOUBLE,
    supplierid       INTEGER,
    products_id      VARCHAR (25),
    product_price    DECIMAL,
    product_quantity INTEGER,
    invoice_date     DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,
    invoice_time     TIME DEFAULT (time(CURRENT_TIME, 'localtime') ) NOT NULL,
    invoice_type     VARCHAR (1),
    paid_amount      DECIMAL,
    remaining_amount DECIMAL,
    invoice_status   VARCHAR (500),
    tax              DECIMAL,
    discount         DECIMAL
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_chgcurrency_cod (
    chgcurrency_id    INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    chgcurrency_name  STRING (200) NOT NULL,
    chgcurrency_price DECIMAL,
    chgcurrency_V1    STRING (200),
    chgcurrency_V2    STRING (200),
    chgcurrency_V3    STRING (200)
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_expiract_sys (
    expirday INTEGER
);

-- ButtonClickHandler.createTables
CREATE TABLE tbl_sqlupdate_trn (
    id      INTEGER PRIMARY KEY AUTOINCREMENT,
    sqlv    INTEGER,
    supdate DATE DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL
);

-- InvoiceTransaction
CREATE TABLE tbl_return_changes (
    id         INTEGER PRIMARY KEY,
    purchase   INTEGER NOT NULL,
    return_no  NUMERIC NOT NULL,
    entity     TEXT NOT NULL,
    operation  TEXT NOT NULL,
    entity_row INTEGER NOT NULL
);
CREATE TABLE tbl_return_change_values (
    change_id    INTEGER NOT NULL,
    field        TEXT NOT NULL,
    before_value,
    after_value,
    PRIMARY KEY (change_id, field)
) WITHOUT ROWID;

-- BackupDAO
CREATE TABLE tbl_backup_settings (
    id             INTEGER PRIMARY KEY DEFAULT 1,
    backup_enable  INTEGER DEFAULT 0,
    backup_hours   INTEGER DEFAULT 6,
    backup_on_exit INTEGER DEFAULT 1,
    wifi_only      INTEGER DEFAULT 0,
    auto_delete    INTEGER DEFAULT 1,
    max_backups    INTEGER DEFAULT 20,
    folder_uri     TEXT,
    provider       TEXT DEFAULT 'DRIVE',
    last_backup    TEXT,
    last_hash      TEXT
);

-- BackupDAO
CREATE TABLE tbl_backup_log (
    id              INTEGER PRIMARY KEY AUTOINCREMENT,
    file_name       TEXT,
    file_path       TEXT,
    file_size_bytes INTEGER DEFAULT 0,
    created_at      TEXT,
    status          INTEGER DEFAULT 0,
    error_message   TEXT,
    hash            TEXT,
    provider        TEXT DEFAULT 'DRIVE'
);

-- BackupDAO
CREATE TABLE tbl_drive_settings (
    id            INTEGER PRIMARY KEY DEFAULT 1,
    folder_id     TEXT,
    account       TEXT,
    refresh_token TEXT
);

-- BackupDAO
CREATE TABLE tbl_telegram_settings (
    id        INTEGER PRIMARY KEY DEFAULT 1,
    bot_token TEXT,
    chat_id   TEXT
);

-- PayReminder
CREATE TABLE tbl_pay_reminder (
    customerid   TEXT PRIMARY KEY,
    customername TEXT,
    due_date     TEXT,
    amount       REAL DEFAULT 0,
    note         TEXT,
    created_at   TEXT
);

-- mposcyear
CREATE TABLE tbl_closeyear_mst (
    seq      INTEGER PRIMARY KEY ASC AUTOINCREMENT,
    cussupid INTEGER,
    balance  DECIMAL,
    ctype    VARCHAR (1),
    rstatus  VARCHAR (1)
);

CREATE INDEX logindex ON tbl_systemlog_trn (systemlogid,systemlogno,systemlogtype,systemlogvalueold);
CREATE INDEX bcusinx ON tbl_customers_Balance_mst ( customerid, debt_amount,credit_amount);
CREATE INDEX crcusinx ON tbl_customers_credit_mst (customerid,credit_amount);
CREATE INDEX cusinvindx ON tbl_invoice_mst (invoice_no,customerid,product_price,product_quantity,invoice_type,discount,tax);
CREATE INDEX idx_return_changes_reference ON tbl_return_changes (purchase, return_no, id);

-- Tables with no DDL in the code: columns and types from the SQL, ContentValues and cursor reads.

-- ReportFilterClickListener (UPDATE only)
CREATE TABLE sys_activation_mst (
    activationvalue VARCHAR (200)
);

-- backuplist (UPDATE/DELETE where autoid='1')
CREATE TABLE tbl_admin_mst (
    autoid  VARCHAR (10),
    autover VARCHAR (10)
);

-- MultiBarcodeRepository, SyncRunnable (insertOrThrow / CONFLICT_REPLACE on the barcode)
CREATE TABLE tbl_multi_barcode (
    products_id VARCHAR (25),
    barcode     VARCHAR (25) UNIQUE,
    notes       VARCHAR (500),
    cUser       VARCHAR (200),
    cDate       DATETIME DEFAULT (datetime('now', 'localtime') )
);

-- SyncRunnable (CONFLICT_IGNORE), SyncRunnable2 (status 0 pending, 1 done)
CREATE TABLE tbl_pending_deletes (
    id     INTEGER PRIMARY KEY AUTOINCREMENT,
    serial VARCHAR (50),
    type   VARCHAR (20),
    status INTEGER DEFAULT (0),
    UNIQUE (serial, type)
);

-- ProductsAdd, AddUnitClickListener, ProductImporter
CREATE TABLE tbl_productunit_cod (
    productunit_seq    INTEGER PRIMARY KEY AUTOINCREMENT,
    productunit        VARCHAR (200),
    productunit_status VARCHAR (1)
);

-- PosTask (last serial counters from the PC), read ORDER BY id DESC
CREATE TABLE tbl_serials_mst (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    si INTEGER,
    sr INTEGER,
    xp INTEGER,
    cb INTEGER
);

-- SyncProductsActivity (stock updates already applied)
CREATE TABLE tbl_sync_serials (
    id        INTEGER,
    serialx   VARCHAR (50),
    pid       VARCHAR (25),
    pq        DECIMAL,
    rtype     VARCHAR (1),
    sync_date DATETIME
);

-- ConnectToPcLoginCallback, login, activityconecttopc (SELECT * reads 1 = serverip, 2 = pusername).
-- A row here means PC-sync mode, so a fresh install has none.
CREATE TABLE tbl_synctopc_mst (
    id        INTEGER,
    serverip  VARCHAR (200),
    pusername VARCHAR (200),
    ppassword VARCHAR (500),
    udate     DATE
);

-- SyncRunnable (UPDATE only)
CREATE TABLE tbl_synctopcprivs_mst (
    privs1 INTEGER
);

-- WalletSaveClickListener, ActionClickListener6, SyncRunnable, CustomerVoucherLocal
CREATE TABLE tbl_wallets (
    WalletID     INTEGER PRIMARY KEY AUTOINCREMENT,
    WalletNumber VARCHAR (50),
    WalletName   VARCHAR (200),
    Notes        VARCHAR (500),
    IsSystem     INTEGER DEFAULT (0),
    IsActive     INTEGER DEFAULT (1)
);

-- Starting rows. Every UPDATE of these tables has no WHERE, so each needs its single row.
-- sys_setting_mst: the code's own fallbacks (flags 'false', read by Boolean.parseBoolean; slang 1,
-- logopos 1, procol 3, curnumb 2, imagesize 1; no password, no user rights). value1 holds no
-- activation: '0' is the value the restore path uses when there is none.
INSERT INTO sys_setting_mst (settingid, slang, scur, scurpart, shopname, opt1, opt2, opt3, opt4, opt5,
    syspassword, value1, value2, value3, logopos, safev1, safev2, safev3, safev4, safev5, opt6,
    syspassword2, shopnameaddress, shopnamephone, userrights, procol, outofstock, reprodect, showcost,
    allowcost, alertpdate, alertpcount, curnumb, usaledate, showpaid, canpaid, showimage, imagesize,
    showinvno, showlistprice, uintprice, uintprices, chgcurrency, lockfinger, addtobln, curcount,
    showava, allowfs, taxno, sysccode, tottocount, comrnumbr, ispos)
VALUES (1, '1', '', '', '', 'false', 'false', 'false', 'false', 'false',
    '', '0', '', '0', '1', 'false', 'false', 'false', 'false', 'false', 'false',
    '', '', '', '', '3', 'false', 'false', 'false',
    'false', '0', '0', '2', 'false', 'false', 'false', 'false', '1',
    'false', 'false', 'false', 'false', 'false', 'false', 'false', 'false',
    'false', 'false', '', '', 'false', '', 'false');
INSERT INTO tbl_synctopcprivs_mst (privs1) VALUES (0);
-- tbl_productunit_cod: the product forms save the selected unit, so the spinner needs one. First
-- (the default) a stocked unit stored as a user's unit is, in brackets; then the service unit in the
-- bare spelling that the code compares, whose products keep no stock.
INSERT INTO tbl_productunit_cod (productunit, productunit_status) VALUES ('[حبة]', 'A');
INSERT INTO tbl_productunit_cod (productunit, productunit_status) VALUES ('خدمة', 'A');

-- The licence tables (tbl_react_mst, tbl_sqchk_mst, tbl_yqchk_mst, tbl_expiract_sys,
-- sys_activation_mst) start empty: nothing is activated and no expiry days are granted.

PRAGMA user_version = 1;
