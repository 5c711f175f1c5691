-- d395_loader: the D395 declarations that DbAccessImpl (v0 and v1) loads as they are validated.
-- Each function takes the raw attribute text, converts it here, and answers with a message and an
-- error type (0 loaded, 2 refused by the database). A row refers to the declaration that the same
-- connection inserted last (currval of the declaration sequence is kept per connection).
-- Load: psql -d DATABASE -f src/main/resources/d395_loader.sql

create schema if not exists d395_loader;

create table if not exists d395_loader.declaratie (
  id serial primary key,
  an integer,
  luna integer,
  d_rec integer,
  total_plata_a integer,
  cif text,
  den text,
  adresa text,
  telefon text,
  mail text,
  cif_r text,
  den_r text,
  adresa_r text,
  telefon_r text,
  mail_r text,
  declarant text,
  functie text,
  cod_validare integer
);

create table if not exists d395_loader.lista (
  id serial primary key,
  id_declaratie integer not null references d395_loader.declaratie,
  nr_doc text,
  data_doc date,
  val_ramb numeric(17, 2),
  den_expeditor text,
  cif_expeditor text,
  jud_preluare integer,
  adresa_preluare text,
  adresa_oficiu text,
  mod integer,
  iban text,
  den_receptionat text,
  den_destinatar text,
  rec_s text,
  cif_expeditor_str text,
  cod_tara_str integer
);

create table if not exists d395_loader.lista2 (
  id serial primary key,
  id_declaratie integer not null references d395_loader.declaratie,
  rec_s1 integer,
  nr_colete integer,
  nr_colete_info integer,
  nr_colete_taxa integer
);

create or replace function d395_loader.insert_d395(out message varchar, out error_type integer,
    p_an varchar, p_luna varchar, p_d_rec varchar, p_total_plata_a varchar, p_cif varchar,
    p_den varchar, p_adresa varchar, p_telefon varchar, p_mail varchar, p_cif_r varchar,
    p_den_r varchar, p_adresa_r varchar, p_telefon_r varchar, p_mail_r varchar,
    p_declarant varchar, p_functie varchar) as $$
begin
  insert into d395_loader.declaratie (an, luna, d_rec, total_plata_a, cif, den, adresa, telefon,
      mail, cif_r, den_r, adresa_r, telefon_r, mail_r, declarant, functie)
    values (p_an::integer, p_luna::integer, p_d_rec::integer, p_total_plata_a::integer, p_cif,
      p_den, p_adresa, p_telefon, p_mail, p_cif_r, p_den_r, p_adresa_r, p_telefon_r, p_mail_r,
      p_declarant, p_functie);
  message := 'ok';
  error_type := 0;
exception when others then
  message := sqlerrm;
  error_type := 2;
end;
$$ language plpgsql;

create or replace function d395_loader.insert_lista(out message varchar, out error_type integer,
    p_nr_doc varchar, p_data_doc varchar, p_val_ramb varchar, p_den_expeditor varchar,
    p_cif_expeditor varchar, p_jud_preluare varchar, p_adresa_preluare varchar,
    p_adresa_oficiu varchar, p_mod varchar, p_iban varchar, p_den_receptionat varchar,
    p_den_destinatar varchar, p_rec_s varchar, p_cif_expeditor_str varchar,
    p_cod_tara_str varchar) as $$
begin
  insert into d395_loader.lista (id_declaratie, nr_doc, data_doc, val_ramb, den_expeditor,
      cif_expeditor, jud_preluare, adresa_preluare, adresa_oficiu, mod, iban, den_receptionat,
      den_destinatar, rec_s, cif_expeditor_str, cod_tara_str)
    values (currval('d395_loader.declaratie_id_seq'), p_nr_doc, to_date(p_data_doc, 'DD.MM.YYYY'),
      p_val_ramb::numeric, p_den_expeditor, p_cif_expeditor, p_jud_preluare::integer,
      p_adresa_preluare, p_adresa_oficiu, p_mod::integer, p_iban, p_den_receptionat,
      p_den_destinatar, p_rec_s, p_cif_expeditor_str, p_cod_tara_str::integer);
  message := 'ok';
  error_type := 0;
exception when others then
  message := sqlerrm;
  error_type := 2;
end;
$$ language plpgsql;

create or replace function d395_loader.insert_lista2(out message varchar, out error_type integer,
    p_rec_s1 varchar, p_nr_colete varchar, p_nr_colete_info varchar, p_nr_colete_taxa varchar) as $$
begin
  insert into d395_loader.lista2 (id_declaratie, rec_s1, nr_colete, nr_colete_info, nr_colete_taxa)
    values (currval('d395_loader.declaratie_id_seq'), p_rec_s1::integer, p_nr_colete::integer,
      p_nr_colete_info::integer, p_nr_colete_taxa::integer);
  message := 'ok';
  error_type := 0;
exception when others then
  message := sqlerrm;
  error_type := 2;
end;
$$ language plpgsql;

-- Records the validation code (0, 1 or 2) on the declaration that this connection inserted last.
create or replace function d395_loader.end_declaratie(out message varchar, out error_type integer,
    p_err integer) as $$
begin
  update d395_loader.declaratie set cod_validare = p_err
    where id = currval('d395_loader.declaratie_id_seq');
  message := 'ok';
  error_type := 0;
exception when others then
  message := sqlerrm;
  error_type := 2;
end;
$$ language plpgsql;
