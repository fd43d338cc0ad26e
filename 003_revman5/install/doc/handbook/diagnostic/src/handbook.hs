<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Handbook for diagnostic test accuracy reviews</title>
  <maps>
    <homeID>Handbook</homeID>
    <mapref location="map.jhm"/>
  </maps>
</helpset>
