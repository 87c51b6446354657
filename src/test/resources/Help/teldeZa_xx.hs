<toc version="2.0"/>
