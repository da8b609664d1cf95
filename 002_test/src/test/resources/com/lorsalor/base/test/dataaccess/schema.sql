drop table if exists item;
drop sequence if exists item_seq;
create sequence item_seq;
create table item (id integer primary key, name varchar(50) not null, price integer);
